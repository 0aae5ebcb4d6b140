/*
 * Theme grid for the PIN password type: init sets pswdType before the base class builds its items.
 */
package com.vellaria.cleaner.fragment;

import com.vellaria.cleaner.data.Constant;

public class ThemeNumberFragment extends ThemeBaseTypeFragment {

    @Override
    protected void init() {
        pswdType = Constant.PSWD_TYPE_PIN;
    }
}
