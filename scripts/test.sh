#!/usr/bin/env bash
# Builds every module and runs all tests, starting MariaDB, Redis and RabbitMQ first.
set -euo pipefail
cd "$(dirname "$0")/.."
bash scripts/services.sh
mvn -B -ntp install "$@"
