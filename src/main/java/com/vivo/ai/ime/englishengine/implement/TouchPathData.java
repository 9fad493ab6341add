/*
 * Holds the ordered input points of the current composition; getQueryList returns the live list,
 * so callers such as deleteChar change it directly.
 */
package com.vivo.ai.ime.englishengine.implement;

import com.vivo.ai.ime.engine.bean.Point;

import java.util.ArrayList;

public class TouchPathData {
    private ArrayList<Point> queryCodeList = new ArrayList<Point>();

    public TouchPathData() {
    }

    public void addQueryCode(Point touchPoint) {
        queryCodeList.add(touchPoint);
    }

    public void clear() {
        queryCodeList.clear();
    }

    public ArrayList<Point> getQueryList() {
        return queryCodeList;
    }

}
