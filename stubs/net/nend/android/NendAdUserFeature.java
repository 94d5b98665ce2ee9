// Stand-in for nend (NendAdUserFeature, the user attributes an app may attach to nend ad requests): the project only
// stores one and hands it to RequestFactory; it carries no attributes in this stand-in.
package net.nend.android;

public class NendAdUserFeature {
}
