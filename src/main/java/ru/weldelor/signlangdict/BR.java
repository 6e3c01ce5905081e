/*
 * Gives each bindable property name a fixed int id; setVariable calls and the mapper's id-to-name
 * table both key on these, with 0 as _all.
 */
package ru.weldelor.signlangdict;

public class BR {
    public static final int _all = 0;
    public static final int cloudVideo = 1;
    public static final int isExpanded = 2;
    public static final int isVideoSaved = 3;
    public static final int showIcons = 4;
    public static final int showStar = 5;
    public static final int text = 6;
    public static final int topic = 7;
    public static final int topicName = 8;
    public static final int video = 9;
}
