package com.mellario.classschedule.event;

/**
 * Carries a class name and the index of the chosen table model. The fields are public and also
 * exposed through getters.
 */
public class CreateNewClassEvent {
    public String className;
    public int classIndex;

    public String getClassName() {
        return className;
    }

    public int getClassIndex() {
        return classIndex;
    }

    public CreateNewClassEvent(String className, int classIndex) {
        this.className = className;
        this.classIndex = classIndex;
    }
}
