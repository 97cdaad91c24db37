#!/usr/bin/env bash
# Build step for the content servers' stand-in (stubs/contentserver, run by Maven in generate-sources):
# a self-signed certificate naming every host in stubs/contentserver/hosts, in target/content-server.p12
# (served by ContentServer) and target/content-trust.p12 (the trust store of the JVM that runs the app).
# Remade only when the hosts file is newer.
set -euo pipefail
cd "$(dirname "$0")/.."
hosts=stubs/contentserver/hosts keys=target/content-server.p12 trust=target/content-trust.p12
[ "$trust" -nt "$hosts" ] && [ -f "$keys" ] && exit 0
mkdir -p target && rm -f "$keys" "$trust"
san=$(awk '!/^#/ { for (i = 2; i <= NF; i++) printf ",dns:%s", $i }' "$hosts")
keytool -genkeypair -keystore "$keys" -storetype PKCS12 -storepass changeit -alias content -keyalg RSA \
  -keysize 2048 -validity 3650 -dname CN=content.example -ext "SAN=ip:127.0.0.1$san" 2>/dev/null
keytool -exportcert -keystore "$keys" -storepass changeit -alias content -file target/content-server.cer 2>/dev/null
keytool -importcert -noprompt -keystore "$trust" -storetype PKCS12 -storepass changeit -alias content \
  -file target/content-server.cer >/dev/null
