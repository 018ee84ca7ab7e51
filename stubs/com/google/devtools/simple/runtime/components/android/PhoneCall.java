// Stand-in for the form runtime's PhoneCall: a non-visible component that places calls.
package com.google.devtools.simple.runtime.components.android;

import android.content.Intent;
import android.net.Uri;

public class PhoneCall {
    private final Form container;
    private String phoneNumber = "";

    public PhoneCall(final Form container) {
        this.container = container;
    }

    public String PhoneNumber() {
        return this.phoneNumber;
    }

    public void PhoneNumber(final String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /** Has the form start a call to the number. */
    public void MakePhoneCall() {
        this.container.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + this.phoneNumber)));
    }
}
