package com.calleto.androidcssrdp.entity;

import java.io.Serializable;

/**
 * A role of a team.
 */
public class TeamRoleName implements Serializable {
}
