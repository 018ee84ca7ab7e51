// Stand-in for the form runtime's Button: an Android button in its form's layout.
package com.google.devtools.simple.runtime.components.android;

import android.graphics.drawable.Drawable;

import com.google.devtools.simple.runtime.events.EventDispatcher;

import java.io.IOException;
import java.io.InputStream;

public class Button {
    private final Form container;
    private final android.widget.Button view;

    public Button(final Form container) {
        this.container = container;
        this.view = new android.widget.Button(container);
        container.addComponentView(this.view);
        this.view.setOnClickListener(tapped -> this.Click());
    }

    /** A tap: dispatches the Click event. */
    public void Click() {
        EventDispatcher.dispatchEvent(this, "Click");
    }

    public void Height(final int pixels) {
        this.view.getLayoutParams().height = pixels;
        this.view.requestLayout();
    }

    public void Width(final int pixels) {
        this.view.getLayoutParams().width = pixels;
        this.view.requestLayout();
    }

    public void Text(final String text) {
        this.view.setText(text);
    }

    /** Shows the named file of the app's assets behind the text. */
    public void Image(final String path) throws IOException {
        try (InputStream image = this.container.getAssets().open(path)) {
            this.view.setBackground(Drawable.createFromStream(image, path));
        }
    }
}
