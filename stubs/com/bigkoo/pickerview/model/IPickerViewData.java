// Stand-in for Android-PickerView 3.x (com.bigkoo.pickerview), not served here: an item that names its own text.
package com.bigkoo.pickerview.model;

/**
 * A picker item; the wheel shows getPickerViewText(). Other items are shown by toString().
 */
public interface IPickerViewData {

    String getPickerViewText();
}
