/*
 * Declares no fields or methods.
 */
package com.torlanix.data.model;

public class LayoutTemplateDataShort {
}
