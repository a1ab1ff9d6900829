/*
 * Aliases GradeManager under another name; getInstance simply returns whatever
 * GradeManager.getInstance returns.
 */
package com.talvavia.snake.module.qualifying;

/**
 * 段位解析器的另一个名字，见 GradeManager
 */
public class QualifyingManager extends GradeManager {

    public static GradeManager getInstance() {
        return GradeManager.getInstance();
    }
}
