/* Stand-in for AndEngine's text (the engine is not rebuilt): keeps the text it shows. */
package org.andengine.c.f;

public class b_2 extends org.andengine.c.Entity {
    public CharSequence text;

    public b_2(final float x, final float y, final org.andengine.opengl.Font font, final CharSequence text, final c options, final org.andengine.opengl.d.e vertexBufferObjectManager) {
        super(x, y);
        this.text = text;
    }

    /** sets the text */
    public void a(final CharSequence text) {
        // Accepts any length here; AndEngine's Text throws OutOfCharactersException for text
        // longer than the character count it was built with.
        this.text = text;
    }
}
