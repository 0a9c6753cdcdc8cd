package com.torteren.secondmoveliveproject.activity;

import com.torteren.secondmoveliveproject.base.BaseActivityNew;

/**
 * A user's profile (written fully on branch personal; this stands until then); opens with
 * "identity", "isSelfOrOther" and "userid".
 */
public class PersonalDetailsActivity extends BaseActivityNew {
}
