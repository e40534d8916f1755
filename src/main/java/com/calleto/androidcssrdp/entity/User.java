package com.calleto.androidcssrdp.entity;

import java.io.Serializable;

/**
 * A user of a team.
 */
public class User implements Serializable {
}
