/*
 * Declares an empty public class with no fields or methods.
 */
package com.garletor.fulibaoandroidsdk;

public class NotUsedDummyClass {
}
