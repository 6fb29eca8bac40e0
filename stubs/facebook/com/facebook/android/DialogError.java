package com.facebook.android;

/**
 * Stand-in for the Facebook SDK's error of a dialog (see Facebook in this folder).
 */
public class DialogError extends Throwable {
}
