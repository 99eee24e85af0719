/*
 * Bean holding twelve edge-shape values, each with a getter and a setter. All are floats except
 * the int speed. The constructor gives every field a default, and most of these defaults are fixed
 * fractions of the screen width saved in App.
 */
package com.ralrito.tools.volumebooster.equalizer.model;

import com.ralrito.tools.volumebooster.equalizer.App;

/**
 * Edge-lighting settings, stored as JSON by SharepreUtil. Sizes are pixels; a new item starts at
 * mid-range of each slider in EdgeLightingActivity, so a visible edge is drawn on first run.
 */
public class MyItem {
    private float rTop;
    private float rBot;
    private float stroke;
    private int speed;
    private float wInf;
    private float hInf;
    private float rTopInf;
    private float raTop;
    private float raBot;
    private float xTop;
    private float xBot;
    private float height;

    public MyItem() {
        // App.w is 0 until App.onCreate runs. If w is 1080, rTop and rBot are about 77.1, wInf
        // 180, hInf 135, rTopInf 67.5, raTop and raBot 54, xTop 360, xBot 270 and height 108. If w
        // is 0, all of these are 0.
        int w = App.Companion.getW();
        rTop = w / 14f;
        rBot = w / 14f;
        // stroke and speed do not depend on the screen: 8 px and 5 on every device.
        stroke = 8f;
        speed = 5;
        wInf = w / 6f;
        hInf = w / 8f;
        rTopInf = w / 16f;
        raTop = w / 20f;
        raBot = w / 20f;
        xTop = w / 3f;
        xBot = w / 4f;
        height = w / 10f;
    }

    public float getrTop() { return rTop; }
    public void setrTop(float rTop) { this.rTop = rTop; }
    public float getrBot() { return rBot; }
    public void setrBot(float rBot) { this.rBot = rBot; }
    public float getStroke() { return stroke; }
    public void setStroke(float stroke) { this.stroke = stroke; }
    public int getSpeed() { return speed; }
    public void setSpeed(int speed) { this.speed = speed; }
    public float getwInf() { return wInf; }
    public void setwInf(float wInf) { this.wInf = wInf; }
    public float gethInf() { return hInf; }
    public void sethInf(float hInf) { this.hInf = hInf; }
    public float getrTopInf() { return rTopInf; }
    public void setrTopInf(float rTopInf) { this.rTopInf = rTopInf; }
    public float getRaTop() { return raTop; }
    public void setRaTop(float raTop) { this.raTop = raTop; }
    public float getRaBot() { return raBot; }
    public void setRaBot(float raBot) { this.raBot = raBot; }
    public float getxTop() { return xTop; }
    public void setxTop(float xTop) { this.xTop = xTop; }
    public float getxBot() { return xBot; }
    public void setxBot(float xBot) { this.xBot = xBot; }
    public float getHeight() { return height; }
    public void setHeight(float height) { this.height = height; }
}
