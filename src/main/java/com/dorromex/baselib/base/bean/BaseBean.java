/*
 * Empty base that makes every subclassing data bean Serializable.
 */
package com.dorromex.baselib.base.bean;

import java.io.Serializable;

public class BaseBean implements Serializable {
}
