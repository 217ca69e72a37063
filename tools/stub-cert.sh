#!/usr/bin/env bash
# Makes the stand-in back-end's TLS key for every host name in stubs/hosts, and a truststore
# holding its certificate for the app's JVM (-Djavax.net.ssl.trustStore).
# Usage: stub-cert.sh KEYTOOL HOSTS_FILE KEYSTORE TRUSTSTORE PASSWORD
set -euo pipefail
keytool=$1 hosts=$2 keystore=$3 truststore=$4 pass=$5
[ -f "$keystore" ] && [ "$keystore" -nt "$hosts" ] && [ -f "$truststore" ] && exit 0
rm -f "$keystore" "$truststore" "$keystore.cer"
san=$(awk '!/^#/ && NF>1 {for (i=2;i<=NF;i++) print "dns:" $i}' "$hosts" | sort -u | paste -sd, -)
"$keytool" -genkeypair -keystore "$keystore" -storepass "$pass" -keypass "$pass" -alias stub \
  -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=stand-in back-end" -ext "SAN=$san,ip:127.0.0.1"
"$keytool" -exportcert -keystore "$keystore" -storepass "$pass" -alias stub -file "$keystore.cer"
"$keytool" -importcert -noprompt -keystore "$truststore" -storepass "$pass" -alias stub -file "$keystore.cer"
