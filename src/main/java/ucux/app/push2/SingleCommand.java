/*
 * Base for a command that handles one stored push message; the executor records the outcome.
 */
package ucux.app.push2;

import ucux.entity.common.BasePushMsg;

/**
 * 单条命令：执行一条推送消息，成功与否由执行器记录
 */
public abstract class SingleCommand {
    /**
     * The message being handled, set at construction.
     */
    protected BasePushMsg pushMsg;

    public SingleCommand(BasePushMsg msg) {
        pushMsg = msg;
    }

    public abstract void execute() throws Exception;
}
