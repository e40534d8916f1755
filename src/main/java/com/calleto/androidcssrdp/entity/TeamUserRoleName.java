package com.calleto.androidcssrdp.entity;

import java.io.Serializable;

/**
 * A team member with role names.
 */
public class TeamUserRoleName implements Serializable {
}
