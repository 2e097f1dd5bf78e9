/*
 * Plain enum of four constants with no int codes attached.
 */
package ucux.enums;

/**
 * 附件上传场景，名称即服务端存放路径
 */
public enum Scence {
    Info, Fblog, OpenApi, Course
}
