// Stand-in for the smarttop address selector fork (com.smarttop.library), not served: one level of
// the address tree that the app reads with Gson from its city.json asset ({label, value, children}).
package com.smarttop.library.bean;

import java.util.List;

public class County {
    public String label;
    public String value;
    /** The next level down, named as in the JSON tree. */
    public List<Street> children;
}
