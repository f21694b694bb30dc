package com.fennovel.kmwnl.module.calculate.bean;

public class CalculateBean {
}
