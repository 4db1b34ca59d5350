/*
 * Adds no members; only BaseModel's inherited members apply.
 */
package com.vellazo.bean;

import com.vellazo.base.BaseModel;

public class SMSCodeBean extends BaseModel {
}
