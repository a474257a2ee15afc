#!/usr/bin/env bash
# Installs (Debian packages) and starts the services the back end needs on this machine:
# MariaDB (database "empower", user empower/empower with rights on empower*), Redis and RabbitMQ.
# Safe to run again: what is installed or running is left as it is.
set -euo pipefail

need=()
command -v mariadbd >/dev/null 2>&1 || need+=(mariadb-server)
command -v redis-server >/dev/null 2>&1 || need+=(redis-server)
command -v rabbitmq-server >/dev/null 2>&1 || need+=(rabbitmq-server)
if [ ${#need[@]} -gt 0 ]; then
  export DEBIAN_FRONTEND=noninteractive
  apt-get update -qq
  apt-get install -y -qq "${need[@]}" >/dev/null
fi

wait_for() { # name command...
  local name=$1; shift
  for _ in $(seq 1 60); do
    if "$@" >/dev/null 2>&1; then return 0; fi
    sleep 1
  done
  echo "$name did not start" >&2
  return 1
}

if ! mariadb-admin ping >/dev/null 2>&1; then
  mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld
  (mariadbd-safe >/dev/null 2>&1 &)
  wait_for mariadb mariadb-admin ping
fi
mariadb <<'SQL'
CREATE DATABASE IF NOT EXISTS empower CHARACTER SET utf8mb4 COLLATE utf8mb4_general_ci;
CREATE USER IF NOT EXISTS 'empower'@'localhost' IDENTIFIED BY 'empower';
CREATE USER IF NOT EXISTS 'empower'@'127.0.0.1' IDENTIFIED BY 'empower';
GRANT ALL PRIVILEGES ON `empower%`.* TO 'empower'@'localhost';
GRANT ALL PRIVILEGES ON `empower%`.* TO 'empower'@'127.0.0.1';
FLUSH PRIVILEGES;
SQL

if ! redis-cli ping >/dev/null 2>&1; then
  redis-server --daemonize yes --bind 127.0.0.1 --port 6379 --dir /tmp >/dev/null
  wait_for redis redis-cli ping
fi

if ! rabbitmq-diagnostics -q ping >/dev/null 2>&1; then
  (rabbitmq-server >/dev/null 2>&1 &)
  wait_for rabbitmq rabbitmq-diagnostics -q ping
fi
echo "services: mariadb, redis, rabbitmq running"
