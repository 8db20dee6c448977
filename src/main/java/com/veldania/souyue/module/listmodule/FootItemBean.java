package com.veldania.souyue.module.listmodule;

/** The footer of a module list, as the module data answer's "footView" carries it. */
public class FootItemBean {
}
