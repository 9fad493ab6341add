package ime.config2;

import ime.config.ImeConfig;

/**
 * The config of ImeViewManagerApi, declared here so that callers may use both getConfig() and the
 * property form config.
 */
public interface BaseImeViewManager {
    ImeConfig getConfig();
}
