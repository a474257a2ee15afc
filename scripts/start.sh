#!/usr/bin/env bash
# Starts the services, builds the program (without tests) and runs it on port ${PORT:-8080}.
set -euo pipefail
cd "$(dirname "$0")/.."
bash scripts/services.sh
mvn -B -q -ntp install -DskipTests
exec java -jar application/target/application-1.0.0-SNAPSHOT.jar "$@"
