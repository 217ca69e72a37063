// Stand-in for the PayU money SDK's AppEnvironment (a billing service, in no registry), which PayU
// integrations keep in the app's own package: ModelAppEnvironment only holds one, and nothing
// makes one, so it has no values.
package com.lanvaria.schoolzoneint.PayU;

public enum AppEnvironment {
}
