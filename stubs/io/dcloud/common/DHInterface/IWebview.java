// Plain stand-in for the DCloud 5+ runtime's web view: the page that runs each line of JS it is handed.
package io.dcloud.common.DHInterface;

public interface IWebview {
    void evalJS(String js);
}
