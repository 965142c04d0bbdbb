package com.mellario.classschedule.event;

/**
 * Carries a class name and a colour int. The fields are public and also exposed through getters.
 */
public class CreateNewClassEvent {
    public String className;
    public int classColor;

    public String getClassName() {
        return className;
    }

    public int getClassColor() {
        return classColor;
    }

    public CreateNewClassEvent(String className, int classColor) {
        this.className = className;
        this.classColor = classColor;
    }
}
