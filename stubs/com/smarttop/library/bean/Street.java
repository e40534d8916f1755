// Stand-in for the smarttop address selector fork (com.smarttop.library), not served: one level of
// the address tree that the app reads with Gson from its city.json asset ({label, value, children}).
package com.smarttop.library.bean;

public class Street {
    public String label;
    public String value;
}
