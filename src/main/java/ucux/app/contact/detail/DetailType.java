/*
 * Single-constant enum; Info is the only source value it defines.
 */
package ucux.app.contact.detail;

/**
 * 详情查看来源
 */
public enum DetailType {
    Info
}
