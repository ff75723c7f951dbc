/*
 * Request payload holding a list of keys to press, plus the device session inherited from its
 * base.
 */
package com.tormevo.core;

import com.tormevo.enumerators.KeyToPress;

import java.util.List;

public class KeyPressRequestDto extends BaseRequestDto {

    private List<KeyToPress> listKeyPress;

    public List<KeyToPress> getListKeyPress() {
        return listKeyPress;
    }

    public void setListKeyPress(List<KeyToPress> listKeyPress) {
        this.listKeyPress = listKeyPress;
    }
}
