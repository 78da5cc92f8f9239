/*
 * Declares an empty public class with no fields or methods.
 */
package com.zalbetra.app.util;

public class AnimationHelpr {

}
