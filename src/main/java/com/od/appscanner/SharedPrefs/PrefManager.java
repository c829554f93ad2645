/*
 * Declares an empty public class with no fields, methods or constructors.
 */
package com.od.appscanner.SharedPrefs;

public class PrefManager {
}
