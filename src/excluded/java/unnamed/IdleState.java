/*
 * Idle state of the state machine: it reports IDLE and, after the base handling, calls
 * machine.onIdle on both a state change and a foreground or background switch.
 */
package unnamed;

public final class IdleState extends BaseState {
    public IdleState(StateMachine stateMachine) {
        super(stateMachine);
    }

    @Override
    public final void onStateChange(State state, boolean flag) {
        super.onStateChange(state, flag);
        // Runs after the base handler, so the base class sees the change first.
        machine.onIdle();
    }

    @Override
    public final StateType getState() {
        return StateType.IDLE;
    }

    @Override
    public final void onEnter() {
        super.onEnter();
    }

    @Override
    public final void onLifecycleChange(boolean toBackground) {
        super.onLifecycleChange(toBackground);
        log("life cycle change when state is idle, lifecycle change to back?: " + toBackground);
        machine.onIdle();
    }
}
