/*
 * Declares no fields or methods, so it carries no data.
 */
package com.od.appscanner.Medicine;

public class MedicineBO {
}
