package com.calleto.androidcssrdp.entity;

import java.io.Serializable;

/**
 * An alias of a target element of a form element.
 */
public class TargetAlaisModel implements Serializable {
}
