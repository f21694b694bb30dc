/*
 * Empty class with no fields or methods; its instances carry no data.
 */
package com.dorromex.weather.module.weather.bean;

public class FloatAppData {
}
