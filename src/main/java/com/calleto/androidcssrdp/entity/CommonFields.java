package com.calleto.androidcssrdp.entity;

import java.io.Serializable;

/**
 * Base of the entities that the server lists with its common fields (SelectOperation).
 */
public class CommonFields implements Serializable {
}
