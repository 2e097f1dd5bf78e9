package ucux.lib.config;

/**
 * 应用内uri（ucux://模块/方法?参数）相关类的基类
 */
public class UriConfig {
}
