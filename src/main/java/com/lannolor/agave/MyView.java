/*
 * A view that Main.showDialog and hideDialog show or hide on the UI thread.
 */
package com.lannolor.agave;

public interface MyView
{
    void showMe();

    void hideMe();
}
