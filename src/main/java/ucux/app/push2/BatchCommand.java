/*
 * Base for commands that load and update their own stored push messages of one kind.
 */
package ucux.app.push2;

/**
 * 批量命令：自己从库中取出同类待处理消息，自行维护其状态
 */
public abstract class BatchCommand {

    public abstract void execute() throws Exception;
}
