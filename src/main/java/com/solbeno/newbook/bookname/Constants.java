/*
 * Static fields that the list screens read and write across activities.
 */
package com.solbeno.newbook.bookname;

/**
 * Shared state of the list screens: the category shown (0 means all stories) and the radio id of
 * the saved language.
 */
public class Constants {
    public static int CAT_ID = 0;
    public static int radio;
}
