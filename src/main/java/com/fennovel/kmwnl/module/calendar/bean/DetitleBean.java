package com.fennovel.kmwnl.module.calendar.bean;

public class DetitleBean {
}
