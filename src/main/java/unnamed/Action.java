/*
 * Single-method callback that runs an action with no input and no result.
 */
package unnamed;

public interface Action {
    /**
     * 动作方法，无返回值
     */
    void execute();
}
