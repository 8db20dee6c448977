package com.veldania.souyue.video;

/** One item of a module data answer's focus, top or news list. */
public class VideoAboutResult {
}
