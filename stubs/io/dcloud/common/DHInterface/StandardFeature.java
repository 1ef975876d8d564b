// Plain stand-in for the DCloud 5+ runtime's plug-in base: the runtime creates plug-ins and calls their JS actions.
package io.dcloud.common.DHInterface;

public class StandardFeature {
}
