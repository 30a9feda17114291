// Stand-in for Google UMP's FormError (the stand-in's forms never fail).
package com.google.android.ump;

public class FormError {
}
