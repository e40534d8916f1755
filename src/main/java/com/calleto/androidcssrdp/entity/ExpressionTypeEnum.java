/*
 * Declares an enum type with no constants, so it has no values.
 */
package com.calleto.androidcssrdp.entity;

public enum ExpressionTypeEnum {
}
